package com.cynovio.holmes.commons.extensions.string

/**
 * Returns a new string containing the original string as template where keys from [args]
 * are replaced by values from [args]
 *
 * @receiver template used as template to substitute keys with values in [args]
 * @param args where keys represents values to substitute in [template]
 * @return a new string containing the [template] formatted with values in [args]
 */
fun String.namedFormat(args: Map<String, Any?>): String {
    // Keys are replaced in map iteration order, so a value containing another "{key}" can be
    // replaced again by a later entry.
    var template: String = this
    args.forEach {
        // Placeholders with no matching key stay in the output unchanged.
        template = template.replace("{${it.key}}", "${it.value}")
    }
    return template
}
