/*
 * Empty type whose only shown use is to select ModuleInfo's second constructor, where it is passed
 * as null.
 */
package app.config.holder;

public class EmptyArgs {
}
