/*
 * Serializable response body: a payload of type T plus messages.
 */
package church.i18n.rest.response.model;

import java.io.Serializable;
import java.util.List;

public interface RestResponse<T> extends Serializable {

    T getData();

    List<ResponseMessage> getMessages();

}
