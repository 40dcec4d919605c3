package church.i18n.resources.bundles;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

/**
 * Looks a key up in several sets of UTF-8 message files on the classpath. A location is a base
 * name as ResourceBundle names its files: "i18n/messages" reads i18n/messages_sk.properties for sk.
 * The caller's locales are tried in their order, each before its language alone, and the files
 * with no locale suffix last; the JVM's default locale plays no part.
 */
@Slf4j
public class PolyglotMultiResourceBundle implements MultiResourceBundle {

    /**
     * Used only for candidate locales and file names. No bundle is ever loaded through this
     * control.
     */
    private static final ResourceBundle.Control CONTROL =
        ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /**
     * Copy-on-write, so a lookup can iterate while sources are added. For the same locale, an
     * earlier source wins.
     */
    private final List<String> fileLocations = new CopyOnWriteArrayList<>();
    /**
     * Keyed by resource name. A missing file is cached as empty Properties, so each name is looked
     * up on the classpath once.
     */
    private final Map<String, Properties> files = new ConcurrentHashMap<>();

    @Override
    public MultiResourceBundle addMessageSources(String... fileLocations) {
        log.trace("addMessageSources(fileLocations = [{}])", (Object) fileLocations);
        // Duplicates are kept. List.of throws on a null array or a null location.
        this.fileLocations.addAll(List.of(fileLocations));
        return this;
    }

    public Optional<String> getString(String key, List<Locale> locales) {
        log.trace("getString(key = [{}], locales = [{}])", key, locales);
        // For de_DE the candidates are de_DE, de and ROOT. ROOT is dropped here and added once at
        // the end, so every caller locale is tried before any suffix-less file.
        Stream<Locale> candidates = locales.stream()
            .flatMap(locale -> CONTROL.getCandidateLocales("", locale).stream())
            .filter(locale -> !Locale.ROOT.equals(locale));
        // Locale is the outer loop and source the inner one, so a later source's sk file beats an
        // earlier source's root file. An empty locale list searches only the root files.
        return Stream.concat(candidates, Stream.of(Locale.ROOT))
            .flatMap(locale -> fileLocations.stream().map(location -> CONTROL.toBundleName(location, locale)))
            .map(bundleName -> load(bundleName).getProperty(key))
            .filter(Objects::nonNull)
            .findFirst();
    }

    private Properties load(String bundleName) {
        log.trace("load(bundleName = [{}])", bundleName);
        // i18n/messages_sk becomes i18n/messages_sk.properties.
        return files.computeIfAbsent(CONTROL.toResourceName(bundleName, "properties"), resourceName -> {
            Properties properties = new Properties();
            InputStream stream = getClass().getClassLoader().getResourceAsStream(resourceName);
            if (stream != null) {
                // Read as UTF-8, not as the ISO-8859-1 that Properties assumes for a stream.
                try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                } catch (IOException e) {
                    // The throw leaves computeIfAbsent without recording a mapping, so the next
                    // lookup tries the file again.
                    throw new UncheckedIOException(e);
                }
            }
            return properties;
        });
    }

}
