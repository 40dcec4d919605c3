/*
 * Immutable ResponseMessage; Lombok's @Value generates the getters the interface requires, plus
 * equals and toString.
 */
package church.i18n.rest.response.model;

import java.util.List;

import lombok.Value;

@Value
public class ResponseMessageDto implements ResponseMessage {

    String code;
    String message;
    String severity;
    String helpUri;
    List<ResponseContextInfo> contextInfo;

}
