/*
 * Builds a RestResponse from a payload and i18n messages. map merges the given messages with those
 * queued on the current thread in ResponseMessageStorage, in that order. It localizes each one
 * through the shared PolyglotMultiResourceBundle via MappingUtils and wraps them with the data in
 * a RestResponseDto. Message sources go into that bundle at construction and can be added later
 * through addMessageSources.
 */
package church.i18n.error.mappers;

import church.i18n.error.utils.MappingUtils;
import church.i18n.error.utils.ResponseMessageStorage;
import church.i18n.resources.bundles.MultiResourceBundle;
import church.i18n.resources.bundles.PolyglotMultiResourceBundle;
import church.i18n.rest.exception.model.I18nResponseMessage;
import church.i18n.rest.response.model.ResponseMessage;
import church.i18n.rest.response.model.RestResponse;
import church.i18n.rest.response.model.RestResponseDto;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;

@Slf4j
public final class BaseResponseMapper implements LogMapper, MultiResourceBundle, ResponseMapper<RestResponse<Serializable>> {

    private final PolyglotMultiResourceBundle bundle;

    public BaseResponseMapper(String... fileLocations) {
        log.trace("BaseResponseMapper(fileLocations = [{}])", (Object) fileLocations);
        // The bundle has to exist before addMessageSources runs, because that call writes straight
        // into it.
        bundle = new PolyglotMultiResourceBundle();
        addMessageSources(fileLocations);
    }

    @Override
    public final MultiResourceBundle addMessageSources(String... fileLocations) {
        log.trace("addMessageSources(fileLocations = [{}])", (Object) fileLocations);
        bundle.addMessageSources(fileLocations);
        return this;
    }

    @Override
    public RestResponse<Serializable> map(Serializable data, List<I18nResponseMessage> messages, List<Locale> locales) {
        log.trace("map(data = [{}], messages = [{}], locales = [{}])", data, messages, locales);
        // getAndClear empties the thread's queue, so each queued message ends up in one response
        // only. Explicit messages come first, followed by the queued ones in the order they were
        // added.
        List<ResponseMessage> responseMessages = Stream.concat(messages.stream(), ResponseMessageStorage.getAndClear().stream())
            .map(message -> MappingUtils.toResponseMessage(bundle, message, locales))
            .collect(Collectors.toUnmodifiableList());
        return new RestResponseDto(data, responseMessages);
    }

    @Override
    public Logger getLogger() {
        return log;
    }

}
