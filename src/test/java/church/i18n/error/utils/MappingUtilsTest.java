/*
 * Checks MappingUtils and how the mapper fills in missing parts of a message. Remapping swaps an
 * exception's code and parameters and appends the old exception's cause as the last parameter. The
 * wrapped I18nResponseException is found through the cause chain; when there is none, remapWrapped
 * appends the wrapper's own cause instead, or nothing when it has no cause.
 */
package church.i18n.error.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import church.i18n.error.mappers.BaseResponseMapper;
import church.i18n.rest.exception.I18nResponseException;
import church.i18n.rest.exception.model.I18nContextFormat;
import church.i18n.rest.exception.model.I18nContextInfo;
import church.i18n.rest.exception.model.I18nContextParam;
import church.i18n.rest.exception.model.I18nMessage;
import church.i18n.rest.exception.model.I18nResponseMessage;
import church.i18n.rest.response.model.ContextInfoDto;
import church.i18n.rest.response.model.ResponseMessage;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class MappingUtilsTest {

    /**
     * Parameters of the remapped message, the values the assertions compare.
     */
    private static Object[] params(I18nResponseException ex) {
        return ex.getResponseMessage().getMessage().getMessageParams();
    }

    @Test
    void remapsAndFindsWrappedExceptions() {
        IOException io = new IOException("disk");
        I18nResponseException original = new I18nResponseException("old", "a");
        // Allowed because the code-and-params constructor sets no cause; remap then yields new
        // with parameters p and this IOException.
        original.initCause(io);

        I18nResponseException remapped = MappingUtils.remap(original, "new", "p");
        assertEquals("new", remapped.getResponseMessage().getMessage().getCode());
        assertArrayEquals(new Object[] { "p", io }, params(remapped));

        // Two levels of wrapping; the exception found is the very same instance.
        RuntimeException wrapper = new RuntimeException(new IllegalStateException(original));
        assertSame(original, MappingUtils.getWrappedException(wrapper).orElseThrow());
        assertArrayEquals(new Object[] { "p", io }, params(MappingUtils.remapWrapped(wrapper, "new", "p")));

        // With no I18nResponseException in the chain, the wrapper's cause is appended; with no
        // cause, only p remains.
        RuntimeException plain = new RuntimeException(io);
        assertArrayEquals(new Object[] { "p", io }, params(MappingUtils.remapWrapped(plain, "new", "p")));
        assertArrayEquals(new Object[] { "p" }, params(MappingUtils.remapWrapped(new RuntimeException(), "new", "p")));

        assertEquals(Optional.empty(), MappingUtils.getWrappedException(null));
        assertEquals(Optional.empty(), MappingUtils.getWrappedException(plain));
        // This exception's cause points back to it, a loop for which the test expects an empty
        // result, not an endless search.
        RuntimeException first = new RuntimeException();
        first.initCause(new IllegalStateException(first));
        assertEquals(Optional.empty(), MappingUtils.getWrappedException(first));
    }

    @Test
    void mapsMissingPartsOfAResponseMessage() {
        BaseResponseMapper mapper = new BaseResponseMapper("test/messages");
        I18nContextInfo full = new I18nContextInfo(new I18nContextParam("name", "string", "Jano"),
            new I18nContextFormat("[A-Z].*", "regex"), new I18nMessage("greeting", "Jano"));
        // All parts null; the mapper gives a context entry of null fields, not an error.
        I18nContextInfo empty = new I18nContextInfo(null, null, null);
        List<I18nResponseMessage> messages = List.of(
            new I18nResponseMessage(new I18nMessage("only-root"), null, null, null),
            new I18nResponseMessage(new I18nMessage("greeting", "Eva"), null, URI.create("https://help.example/greeting"),
                List.of(full, empty)));

        List<ResponseMessage> mapped = mapper.map(messages, List.of(Locale.GERMAN)).getMessages();
        // Missing severity, help URI and context become ERROR, null and an empty list.
        assertEquals("ERROR", mapped.get(0).getSeverity());
        assertNull(mapped.get(0).getHelpUri());
        assertEquals(List.of(), mapped.get(0).getContextInfo());
        assertEquals("https://help.example/greeting", mapped.get(1).getHelpUri());
        // Param and format fields are copied as given, and the context message greeting with Jano
        // resolves under German to the unsuffixed Hello, Jano!.
        assertEquals(Arrays.asList(new ContextInfoDto("name", "string", "Jano", "[A-Z].*", "regex", "Hello, Jano!"),
            new ContextInfoDto(null, null, null, null, null, null)), mapped.get(1).getContextInfo());
    }

}
