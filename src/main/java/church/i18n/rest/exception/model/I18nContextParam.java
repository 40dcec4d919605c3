/*
 * Immutable name, type and value of the parameter a message concerns.
 */
package church.i18n.rest.exception.model;

import lombok.Value;

@Value
public class I18nContextParam {

    String name;
    String type;
    String value;

}
