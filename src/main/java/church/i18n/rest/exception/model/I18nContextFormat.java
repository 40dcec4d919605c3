/*
 * Immutable pair of a format, such as a regex, and its type.
 */
package church.i18n.rest.exception.model;

import lombok.Value;

@Value
public class I18nContextFormat {

    String format;
    String formatType;

}
