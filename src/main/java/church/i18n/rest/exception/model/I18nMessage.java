package church.i18n.rest.exception.model;

import lombok.Value;

/**
 * A message code, the key of its text in the message files, with the parameters of that text.
 */
@Value
public class I18nMessage {

    String code;
    Object[] messageParams;

    /**
     * The array is stored as passed, without a copy, so later changes show through.
     */
    public I18nMessage(String code, Object... messageParams) {
        this.code = code;
        this.messageParams = messageParams;
    }

}
