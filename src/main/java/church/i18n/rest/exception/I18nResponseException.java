package church.i18n.rest.exception;

import church.i18n.rest.exception.model.I18nMessage;
import church.i18n.rest.exception.model.I18nResponseMessage;
import church.i18n.rest.exception.model.I18nSeverity;

import lombok.Getter;

/**
 * An exception that carries the message a response reports. Its message, and so its toString, is
 * the code.
 */
@Getter
public class I18nResponseException extends RuntimeException {

    private final I18nResponseMessage responseMessage;

    public I18nResponseException(String code, Object... params) {
        // A code-only exception is reported at ERROR severity, with no help URI and no context
        // info.
        this(new I18nResponseMessage(new I18nMessage(code, params), I18nSeverity.ERROR, null, null));
    }

    public I18nResponseException(I18nResponseMessage responseMessage) {
        // A null response message, or one without an I18nMessage, throws NullPointerException
        // here.
        super(responseMessage.getMessage().getCode());
        this.responseMessage = responseMessage;
    }

}
