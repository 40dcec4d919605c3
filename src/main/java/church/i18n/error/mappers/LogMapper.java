package church.i18n.error.mappers;

import church.i18n.rest.exception.I18nResponseException;
import church.i18n.rest.exception.model.I18nSeverity;

import java.util.Objects;

import org.slf4j.Logger;

public interface LogMapper {

    Logger getLogger();

    default void log(I18nResponseException ex) {
        String loggedMessage = ex.toString();
        // INFO and WARNING get their own levels. Every other severity, or none, is logged as an
        // error, and the exception is passed along as the stack trace.
        switch (Objects.requireNonNullElse(ex.getResponseMessage().getSeverity(), I18nSeverity.ERROR)) {
            case INFO:
                getLogger().info(loggedMessage, ex);
                break;
            case WARNING:
                getLogger().warn(loggedMessage, ex);
                break;
            default:
                getLogger().error(loggedMessage, ex);
                break;
        }
    }

}
