/*
 * Immutable message with severity, help link and context; tests pass null parts.
 */
package church.i18n.rest.exception.model;

import java.net.URI;
import java.util.List;

import lombok.Value;

@Value
public class I18nResponseMessage {

    I18nMessage message;
    I18nSeverity severity;
    URI helpUri;
    List<I18nContextInfo> contextInfo;

}
