/*
 * Exposes the ResponseMapper a handler uses to build responses.
 */
package church.i18n.error.mappers;

import java.io.Serializable;

public interface HandlerMapper<R extends Serializable> {

    ResponseMapper<R> getMapper();

}
