/*
 * Reads the attributes of a CustomAttribute tag once, taking the key from attributeName and the
 * value from whichever custom value attribute is present. The value is read as int, float, string
 * or boolean according to that attribute's name, so color and integer values both become Int.
 */
package constraints

import android.content.Context
import android.util.Xml
import org.xmlpull.v1.XmlPullParser

class ConstraintAttribute(val name: String, val value: Any?) {
    companion object {
        /**
         * Puts the CustomAttribute tag that the parser stands on into custom, under its attributeName.
         */
        fun parse(context: Context, parser: XmlPullParser, custom: HashMap<String, ConstraintAttribute>) {
            val attrs = Xml.asAttributeSet(parser)
            var name: String? = null
            var value: Any? = null
            for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "attributeName" -> name = attrs.getAttributeValue(i)
                    "customColorValue", "customIntegerValue" -> value = attrs.getAttributeIntValue(i, 0)
                    "customFloatValue" -> value = attrs.getAttributeFloatValue(i, 0f)
                    "customStringValue" -> value = attrs.getAttributeValue(i)
                    "customBoolean" -> value = attrs.getAttributeBooleanValue(i, false)
                }
            }
            // A tag without attributeName is skipped; a repeated name replaces the older entry.
            if (name != null) {
                custom[name] = ConstraintAttribute(name, value)
            }
        }
    }
}
