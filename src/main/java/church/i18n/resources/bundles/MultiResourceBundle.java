/*
 * Declares adding message file locations; the shown implementation returns itself.
 */
package church.i18n.resources.bundles;

public interface MultiResourceBundle {

    MultiResourceBundle addMessageSources(String... fileLocations);

}
