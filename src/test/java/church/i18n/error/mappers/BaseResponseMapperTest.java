/*
 * Checks BaseResponseMapper against the test/messages files. A text comes from the first caller
 * locale that has it, else from the file without a locale suffix, else the code is formatted with
 * its parameters. Exceptions are logged at their severity, queued messages join only the next
 * response, and locales may come as a list, an enumeration or null.
 */
package church.i18n.error.mappers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import church.i18n.error.utils.ResponseMessageStorage;
import church.i18n.rest.exception.I18nResponseException;
import church.i18n.rest.exception.model.I18nMessage;
import church.i18n.rest.exception.model.I18nResponseMessage;
import church.i18n.rest.exception.model.I18nSeverity;
import church.i18n.rest.response.model.ResponseMessage;
import church.i18n.rest.response.model.RestResponse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BaseResponseMapperTest {

    /**
     * Has a country, so lookups can try both the sk_SK and the plain sk files.
     */
    private static final Locale SK_SK = new Locale("sk", "SK");

    /**
     * JUnit creates a new instance for each test method, so the source added in one test does not
     * reach the others.
     */
    private final BaseResponseMapper mapper = new BaseResponseMapper("test/messages");

    /**
     * The queue is static and shared by all tests; clearing it after each test keeps one test's
     * messages out of another's response.
     */
    @AfterEach
    void clearStorage() {
        ResponseMessageStorage.clearStorage();
    }

    /**
     * No help URI or context; passing a null severity exercises the mapper's default.
     */
    static I18nResponseMessage message(String code, I18nSeverity severity, Object... params) {
        return new I18nResponseMessage(new I18nMessage(code, params), severity, null, null);
    }

    /**
     * Keeps only the resolved texts, in response order, so assertions ignore code and severity.
     */
    static List<String> texts(RestResponse<Serializable> response) {
        return response.getMessages().stream().map(ResponseMessage::getMessage).collect(Collectors.toList());
    }

    @Test
    void mapsMessagesInTheFirstLocaleThatHasTheirText() {
        // German has no greeting text, so sk_SK supplies it; only-root exists only in the
        // unsuffixed file; the third code has no text anywhere and is formatted itself, {0} with x
        // giving No text for x.
        List<I18nResponseMessage> messages = List.of(message("greeting", I18nSeverity.INFO, "Jano"),
            message("only-root", I18nSeverity.WARNING), message("No text for {0}", null, "x"));

        RestResponse<Serializable> response = mapper.map("data", messages, List.of(Locale.GERMAN, SK_SK));
        assertEquals("data", response.getData());
        assertEquals(List.of("Ahoj, Jano! Čau", "Only in root", "No text for x"), texts(response));

        // The overload without data leaves data null, and German alone falls back to the
        // unsuffixed texts.
        response = mapper.map(messages, List.of(Locale.GERMAN));
        assertNull(response.getData());
        assertEquals(List.of("Hello, Jano!", "Only in root", "No text for x"), texts(response));
    }

    @Test
    void mapsExceptionsAndLogsThemAtTheirSeverity() {
        // The assertions after the block expect the log lines on System.err, so it is captured
        // with autoflush and restored in finally for later tests.
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        System.setErr(new PrintStream(logged, true));
        try {
            // The code-and-params constructor sets severity ERROR, and the response reports it as
            // ERROR.
            RestResponse<Serializable> response = mapper.map(new I18nResponseException("greeting", "Eva"), List.of(SK_SK));
            assertNull(response.getData());
            assertEquals(List.of("Ahoj, Eva! Čau"), texts(response));
            assertEquals("ERROR", response.getMessages().get(0).getSeverity());

            // An empty locale list goes straight to the unsuffixed text.
            response = mapper.map("data", new I18nResponseException(message("greeting", I18nSeverity.INFO, "Ivo")), List.of());
            assertEquals("data", response.getData());
            assertEquals(List.of("Hello, Ivo!"), texts(response));

            // The result is ignored; only the WARN log line checked after the block matters.
            mapper.map(new I18nResponseException(message("only-root", I18nSeverity.WARNING)), List.of());

            // A null severity is both reported and logged as ERROR.
            response = mapper.map(new I18nResponseException(message("region", null)), List.of());
            assertEquals("ERROR", response.getMessages().get(0).getSeverity());
        } finally {
            System.setErr(err);
        }
        // Expected line: level, logger name, then the exception's toString, which ends in its
        // message, and that message is the code.
        String prefix = " church.i18n.error.mappers.BaseResponseMapper - church.i18n.rest.exception.I18nResponseException: ";
        String log = logged.toString();
        assertTrue(log.contains("ERROR" + prefix + "greeting"), log);
        assertTrue(log.contains("INFO" + prefix + "greeting"), log);
        // Severity WARNING is logged at level WARN.
        assertTrue(log.contains("WARN" + prefix + "only-root"), log);
        assertTrue(log.contains("ERROR" + prefix + "region"), log);
    }

    @Test
    void mapsLocalesGivenAsAnEnumeration() {
        I18nResponseException ex = new I18nResponseException("greeting", "Eva");
        // The exception's own response message, so the list and exception paths map the same
        // content.
        List<I18nResponseMessage> messages = List.of(ex.getResponseMessage());

        assertEquals(List.of("Ahoj, Eva! Čau"), texts(mapper.map(ex, locales(SK_SK))));
        assertEquals(List.of("Ahoj, Eva! Čau"), texts(mapper.map(messages, locales(SK_SK))));
        // German has no greeting text, so the second enumerated locale supplies it.
        RestResponse<Serializable> response = mapper.map("data", ex, locales(Locale.GERMAN, SK_SK));
        assertEquals("data", response.getData());
        assertEquals(List.of("Ahoj, Eva! Čau"), texts(response));
        assertEquals(List.of("Ahoj, Eva! Čau"), texts(mapper.map("data", messages, locales(SK_SK))));

        // The cast picks the Enumeration overload; a null enumeration acts like no locales, giving
        // the unsuffixed text.
        assertEquals(List.of("Hello, Eva!"), texts(mapper.map(ex, (Enumeration<Locale>) null)));
        assertEquals(List.of("Hello, Eva!"), texts(mapper.map("data", messages, (Enumeration<Locale>) null)));
    }

    private static Enumeration<Locale> locales(Locale... locales) {
        return Collections.enumeration(List.of(locales));
    }

    @Test
    void attachesQueuedMessagesToTheNextResponseOnly() {
        // Queued before mapping; the queued text is appended after the mapped one, and the next
        // call returns no messages, so the queue was drained.
        ResponseMessageStorage.addMessages(message("only-root", I18nSeverity.INFO));

        RestResponse<Serializable> response = mapper.map(List.of(message("greeting", null, "Jano")), List.of());
        assertEquals(List.of("Hello, Jano!", "Only in root"), texts(response));
        assertEquals(List.of(), mapper.map(List.of(), List.of()).getMessages());

        // The list form also queues, but clearStorage drops it before the next response.
        ResponseMessageStorage.addMessages(List.of(message("only-root", I18nSeverity.INFO)));
        ResponseMessageStorage.clearStorage();
        assertEquals(List.of(), mapper.map(List.of(), List.of()).getMessages());
    }

    @Test
    void looksTextsUpByLocaleThenLanguageThenSourceOrder() {
        // English becomes the default to show it plays no part: German still gets no English text;
        // restored in finally because the default is JVM-wide.
        Locale defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            // Searched after test/messages for each locale; other-key exists only in test/other.
            mapper.addMessageSources("test/other");
            List<I18nResponseMessage> messages = List.of(message("region", null), message("greeting", null, "Jano"),
                message("other-key", null));

            // SK_SK first, so Slovak texts win even where English ones exist.
            assertEquals(List.of("Na Slovensku", "Ahoj, Jano! Čau", "Other text"),
                texts(mapper.map(messages, List.of(SK_SK, Locale.ENGLISH))));
            // English first reverses the winners: region gives In English and greeting Hi, Jano!.
            assertEquals(List.of("In English", "Hi, Jano!", "Other text"),
                texts(mapper.map(messages, List.of(Locale.ENGLISH, SK_SK))));
            // Region has no text German can reach, so the code itself shows; greeting comes from
            // the unsuffixed file, other-key still from test/other.
            assertEquals(List.of("region", "Hello, Jano!", "Other text"),
                texts(mapper.map(messages, List.of(Locale.GERMAN))));
        } finally {
            Locale.setDefault(defaultLocale);
        }
    }

}
