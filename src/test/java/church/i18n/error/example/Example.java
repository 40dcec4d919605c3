/*
 * Maps exceptions and message lists to localized responses through a handler whose mapper reads
 * the example/messages files, printing each response's toString. Each scenario builds an exception
 * or message list, passes it with a request's locales to the mapper and prints the result. The
 * queued message is added between calls, so by the behaviour the tests check it joins only the
 * third response.
 */
package church.i18n.error.example;

import church.i18n.error.mappers.BaseResponseMapper;
import church.i18n.error.mappers.HandlerMapper;
import church.i18n.error.mappers.ResponseMapper;
import church.i18n.error.utils.MappingUtils;
import church.i18n.error.utils.ResponseMessageStorage;
import church.i18n.rest.exception.I18nResponseException;
import church.i18n.rest.exception.model.I18nMessage;
import church.i18n.rest.exception.model.I18nResponseMessage;
import church.i18n.rest.exception.model.I18nSeverity;
import church.i18n.rest.response.model.RestResponse;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * A caller's handler mapping exceptions to responses, as a servlet would for its requests. Run it
 * with the README's example command.
 */
public class Example {

    static class OrderHandler implements HandlerMapper<RestResponse<Serializable>> {

        /**
         * One mapper per handler, built once and reused for every mapping call.
         */
        private final BaseResponseMapper mapper = new BaseResponseMapper("example/messages");

        @Override
        public ResponseMapper<RestResponse<Serializable>> getMapper() {
            return mapper;
        }

    }

    public static void main(String[] args) {
        ResponseMapper<RestResponse<Serializable>> mapper = new OrderHandler().getMapper();
        // The code-and-params constructor gives severity ERROR and no help URI or context, with 42
        // as the only parameter.
        I18nResponseException notFound = new I18nResponseException("order.not-found", 42);

        print("German request", mapper.map(notFound, requestLocales(Locale.GERMANY)));
        print("French request, no French file", mapper.map(notFound, requestLocales(Locale.FRENCH)));

        // Queued outside any mapping call; the tests show it is appended to the next response
        // only, then dropped.
        ResponseMessageStorage.addMessages(new I18nResponseMessage(new I18nMessage("order.slow"), I18nSeverity.INFO, null, null));
        print("German request with a queued message", mapper.map(notFound, requestLocales(Locale.GERMANY)));

        I18nResponseException timeout = new I18nResponseException("db.timeout");
        // Allowed because the code-only constructor set no cause; the tests show remapWrapped
        // finds this exception under both wrappers and appends its cause, giving order.unavailable
        // with parameters 42 and the timeout.
        timeout.initCause(new SocketTimeoutException("read timed out"));
        RuntimeException wrapper = new RuntimeException(new IllegalStateException(timeout));
        I18nResponseException remapped = MappingUtils.remapWrapped(wrapper, "order.unavailable", 42);
        print("Wrapped exception remapped", mapper.map(remapped, requestLocales(Locale.GERMAN)));

        // The code is itself a pattern: with no text found, the tests show the code formatted with
        // its parameters, here No text for order.unknown.
        I18nMessage noText = new I18nMessage("No text for {0}", "order.unknown");
        // This overload takes a plain message list and a List of locales instead of an exception
        // and an Enumeration.
        print("Code with no text", mapper.map(List.of(new I18nResponseMessage(noText, null, null, null)), List.of(Locale.GERMAN)));
    }

    /**
     * Servlet requests report accepted locales as an Enumeration, the form these mapper overloads
     * accept.
     */
    private static Enumeration<Locale> requestLocales(Locale... locales) {
        return Collections.enumeration(List.of(locales));
    }

    private static void print(String title, RestResponse<Serializable> response) {
        System.out.println(title + ":\n    " + response);
    }

}
