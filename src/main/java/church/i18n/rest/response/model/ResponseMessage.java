/*
 * Serializable read view of one mapped message: code, resolved text, severity and help URI as
 * strings, plus context entries.
 */
package church.i18n.rest.response.model;

import java.io.Serializable;
import java.util.List;

public interface ResponseMessage extends Serializable {

    String getCode();

    String getMessage();

    String getSeverity();

    String getHelpUri();

    List<ResponseContextInfo> getContextInfo();

}
