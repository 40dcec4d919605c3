/*
 * Static helpers that localize i18n messages and rebuild I18nResponseException instances.
 * toResponseMessage turns an I18nResponseMessage into a ResponseMessageDto and resolves both its
 * text and each context info's text through evaluateMessage. evaluateMessage looks up the code in
 * the bundle for the given locales and fills in parameters with MessageFormat. remap builds a new
 * exception under a new code and appends the original's cause as a parameter; remapWrapped first
 * searches the cause chain for a nested I18nResponseException.
 */
package church.i18n.error.utils;

import church.i18n.resources.bundles.PolyglotMultiResourceBundle;
import church.i18n.rest.exception.I18nResponseException;
import church.i18n.rest.exception.model.I18nContextInfo;
import church.i18n.rest.exception.model.I18nMessage;
import church.i18n.rest.exception.model.I18nResponseMessage;
import church.i18n.rest.exception.model.I18nSeverity;
import church.i18n.rest.response.model.ContextInfoDto;
import church.i18n.rest.response.model.ResponseContextInfo;
import church.i18n.rest.response.model.ResponseMessage;
import church.i18n.rest.response.model.ResponseMessageDto;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class MappingUtils {

    private MappingUtils() {}

    public static I18nResponseException remap(I18nResponseException original, String newCode, Object... newParams) {
        log.trace("remap(original = [{}], newCode = [{}], newParams = [{}])", original, newCode, newParams);
        // The new exception receives the original's cause, not the original itself. For example,
        // remapping an exception whose cause is t with params [1] gives the parameter array [1,
        // t].
        return new I18nResponseException(newCode, appendCause(newParams, original.getCause()));
    }

    public static Optional<I18nResponseException> getWrappedException(Throwable original) {
        log.trace("getWrappedException(original = [{}])", original);
        if (original == null) {
            return Optional.empty();
        }
        // The search starts at the direct cause, so the original itself is never returned.
        // Identity hash codes of throwables already visited are recorded so the loop stops when
        // the chain cycles back.
        Throwable cause = original.getCause();
        Set<Integer> causes = new HashSet<>();
        causes.add(System.identityHashCode(original));

        int causeId = System.identityHashCode(cause);
        while (cause != null && !(cause instanceof I18nResponseException) && !causes.contains(causeId)) {
            causes.add(causeId);
            cause = cause.getCause();
            causeId = System.identityHashCode(cause);
        }
        // Ending on a throwable that was already seen means the chain loops, so no wrapped
        // exception is reported.
        if (causes.contains(causeId)) {
            return Optional.empty();
        }
        if (cause instanceof I18nResponseException) {
            return Optional.of((I18nResponseException) cause);
        }
        return Optional.empty();
    }

    public static I18nResponseException remapWrapped(Throwable original, String newCode, Object... newParams) {
        log.trace("remapWrapped(original = [{}], newCode = [{}], newParams = [{}])", original, newCode, newParams);
        Optional<I18nResponseException> wrappedException = getWrappedException(original);
        return wrappedException.map(e -> remap(e, newCode, newParams))
            .orElse(new I18nResponseException(newCode, appendCause(newParams, original.getCause())));
    }

    public static String evaluateMessage(PolyglotMultiResourceBundle bundle, I18nMessage message, List<Locale> locales) {
        log.trace("evaluateMessage(bundle = [{}], message = [{}], locales = [{}])", bundle, message, locales);
        // An unknown code falls back to the code itself as the pattern. For example, "err.x" with
        // no bundle entry is formatted as the literal "err.x" with the params.
        String localizedMessage = bundle.getString(message.getCode(), locales).orElse(message.getCode());
        // MessageFormat replaces placeholders by index, so the text "{0} items" with params [3]
        // becomes "3 items". Single quotes and braces in bundle texts are treated as format
        // syntax.
        return MessageFormat.format(localizedMessage, message.getMessageParams());
    }

    public static ResponseMessage toResponseMessage(PolyglotMultiResourceBundle bundle, I18nResponseMessage message, List<Locale> locales) {
        log.trace("toResponseMessage(bundle = [{}], message = [{}], locales = [{}])", bundle, message, locales);
        // A null severity becomes ERROR's name, the same default LogMapper uses. Null context info
        // yields an empty list, and a null help URI stays null.
        return new ResponseMessageDto(
            message.getMessage().getCode(),
            evaluateMessage(bundle, message.getMessage(), locales),
            message.getSeverity() == null ? I18nSeverity.ERROR.name() : message.getSeverity().name(),
            message.getHelpUri() != null ? message.getHelpUri().toString() : null,
            Optional.ofNullable(message.getContextInfo()).stream()
                .flatMap(Collection::stream)
                .map(contextInfo -> toResponseContextInfo(bundle, contextInfo, locales))
                .collect(Collectors.toUnmodifiableList())
        );
    }

    public static ResponseContextInfo toResponseContextInfo(PolyglotMultiResourceBundle bundle, I18nContextInfo contextInfo, List<Locale> locales) {
        log.trace("toResponseContextInfo(bundle = [{}], contextInfo = [{}], locales = [{}])", bundle, contextInfo, locales);
        // Each field is null when its source object (param, format or message) is absent. A
        // present message is localized with the same bundle and locales as the parent message.
        return new ContextInfoDto(
            contextInfo.getParam() == null ? null : contextInfo.getParam().getName(),
            contextInfo.getParam() == null ? null : contextInfo.getParam().getType(),
            contextInfo.getParam() == null ? null : contextInfo.getParam().getValue(),
            contextInfo.getFormat() == null ? null : contextInfo.getFormat().getFormat(),
            contextInfo.getFormat() == null ? null : contextInfo.getFormat().getFormatType(),
            contextInfo.getMessage() == null ? null : evaluateMessage(bundle, contextInfo.getMessage(), locales)
        );
    }

    private static Object[] appendCause(Object[] params, Throwable cause) {
        log.trace("appendCause(params = [{}], cause = [{}])", params, cause);
        // Worked cases: null params with a null cause give an empty array, params [a] with cause t
        // give [a, t], and params [a] with a null cause return the same array unchanged.
        if (params == null) {
            return cause == null ? new Object[0] : new Object[] { cause };
        }
        if (cause != null) {
            Object[] newParams = Arrays.copyOf(params, params.length + 1);
            newParams[params.length] = cause;
            return newParams;
        }
        return params;
    }

}
