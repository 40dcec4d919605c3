/*
 * Immutable RestResponse whose payload is any Serializable; tests show the data may be null.
 */
package church.i18n.rest.response.model;

import java.io.Serializable;
import java.util.List;

import lombok.Value;

@Value
public class RestResponseDto implements RestResponse<Serializable> {

    Serializable data;
    List<ResponseMessage> messages;

}
