/*
 * Every map overload funnels into the one abstract map(data, messages, locales). Exception
 * variants log the exception first and wrap its single response message in a list. Enumeration
 * variants turn the locales into a list, and variants without data pass null.
 */
package church.i18n.error.mappers;

import church.i18n.rest.exception.I18nResponseException;
import church.i18n.rest.exception.model.I18nResponseMessage;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public interface ResponseMapper<R extends Serializable> extends LogMapper {

    R map(Serializable data, List<I18nResponseMessage> messages, List<Locale> locales);

    default R map(I18nResponseException ex, List<Locale> locales) {
        return map(null, ex, locales);
    }

    default R map(Serializable data, I18nResponseException ex, List<Locale> locales) {
        // Logging happens before mapping, so the exception is logged even if mapping then throws.
        log(ex);
        return map(data, List.of(ex.getResponseMessage()), locales);
    }

    default R map(List<I18nResponseMessage> messages, List<Locale> locales) {
        return map(null, messages, locales);
    }

    // Locales list as Enumeration

    default R map(I18nResponseException ex, Enumeration<Locale> locales) {
        // A null Enumeration becomes an empty list and never reaches Collections.list.
        return map(ex, locales == null ? Collections.emptyList() : Collections.list(locales));
    }

    default R map(Serializable data, I18nResponseException ex, Enumeration<Locale> locales) {
        return map(data, ex, locales == null ? Collections.emptyList() : Collections.list(locales));
    }

    default R map(List<I18nResponseMessage> messages, Enumeration<Locale> locales) {
        return map(messages, locales == null ? Collections.emptyList() : Collections.list(locales));
    }

    default R map(Serializable data, List<I18nResponseMessage> messages, Enumeration<Locale> locales) {
        return map(data, messages, locales == null ? Collections.emptyList() : Collections.list(locales));
    }

}
