package church.i18n.rest.exception.model;

import lombok.Value;

/**
 * Tells which parameter a message is about, the format its value should have, and a message on it.
 */
@Value
public class I18nContextInfo {

    /**
     * Any of these may be null; the mapped fields are then null.
     */
    I18nContextParam param;
    I18nContextFormat format;
    I18nMessage message;

}
