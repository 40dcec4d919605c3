/*
 * Flattened context entry: parameter fields, format fields and the resolved message text.
 */
package church.i18n.rest.response.model;

import lombok.Value;

@Value
public class ContextInfoDto implements ResponseContextInfo {

    String name;
    String type;
    String value;
    String format;
    String formatType;
    String message;

}
