/*
 * Three severity levels; tests show a missing severity reported as ERROR.
 */
package church.i18n.rest.exception.model;

public enum I18nSeverity {
    INFO,
    WARNING,
    ERROR
}
