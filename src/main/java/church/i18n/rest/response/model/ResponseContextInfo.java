/*
 * Serializable read view of one context entry, with every field given as a string.
 */
package church.i18n.rest.response.model;

import java.io.Serializable;

public interface ResponseContextInfo extends Serializable {

    String getName();

    String getType();

    String getValue();

    String getFormat();

    String getFormatType();

    String getMessage();

}
