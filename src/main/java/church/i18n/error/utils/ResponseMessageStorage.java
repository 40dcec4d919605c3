/*
 * Holds a per-thread list of response messages that code can add to while handling a request;
 * BaseResponseMapper drains it with getAndClear when building a response. Because the list lives
 * in a ThreadLocal, messages left behind stay with that thread until getAndClear or clearStorage
 * runs.
 */
package church.i18n.error.utils;

import church.i18n.rest.exception.model.I18nResponseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class ResponseMessageStorage {

    private static final ThreadLocal<List<I18nResponseMessage>> messages =
        ThreadLocal.withInitial(ArrayList::new);

    public static void addMessages(I18nResponseMessage... messages) {
        log.trace("addMessages(messages = [{}])", (Object) messages);
        addMessages(List.of(messages));
    }

    public static void addMessages(List<I18nResponseMessage> messages) {
        log.trace("addMessages(messages = [{}])", messages);
        ResponseMessageStorage.messages.get().addAll(messages);
    }

    public static List<I18nResponseMessage> get() {
        log.trace("get()");
        // The view wraps the live list, so it shows later additions made on this thread.
        return Collections.unmodifiableList(messages.get());
    }

    public static List<I18nResponseMessage> getAndClear() {
        log.trace("getAndClear()");
        List<I18nResponseMessage> response = Collections.unmodifiableList(messages.get());
        // Swapping in a new list instead of clearing the old one keeps the returned view fixed at
        // the drained messages.
        messages.set(new ArrayList<>());
        return response;
    }

    public static void clearStorage() {
        log.trace("clearStorage()");
        messages.set(new ArrayList<>());
    }

}
