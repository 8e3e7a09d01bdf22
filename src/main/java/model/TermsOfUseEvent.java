package model;

/**
 * Posted when the terms-of-use link in the personal details dialog is tapped.
 */
public class TermsOfUseEvent {
}
