/*
 * Loads constraint sets from XML resources through ShareBridge.loadConstraintSet, which stores
 * each set in the given SparseArray under the set's id. The tests check both a full set and the
 * error raised for a child tag outside a Constraint.
 */
package app.share.core

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.SparseArray
import constraints.ConstraintSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
class ConstraintSetLoadTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sets = SparseArray<ConstraintSet>()
    /**
     * The bridge writes loaded sets into sets, which the tests read back.
     */
    private val bridge = ShareBridge(Any(), sets)

    @Test
    fun loadsTheSetUnderItsIdWithEachConstraint() {
        bridge.loadConstraintSet(context, openSet("constraints"))
        val set = sets.get(id("start"))
        val title = set.constraints.getValue(id("title"))
        assertEquals(100, title.layout.layoutWidth)
        // -1 is what getLayoutDimension returns for match_parent.
        assertEquals(-1, title.layout.layoutHeight)
        assertEquals(1, title.propertySet.visibility)
        assertEquals(0.5f, title.propertySet.alpha)
        assertEquals(45f, title.transform.rotation)
        assertEquals(1, title.motion.pathMotionArc)
        // Colors are stored as Int, so the ARGB literal is narrowed with toInt before comparing.
        assertEquals(0xFFFF0000.toInt(), title.customAttributes.getValue("textColor").value)
        assertTrue(set.constraints.getValue(id("guide")).layout.isGuideline)
        assertEquals(1, set.constraints.getValue(id("barrier")).layout.helperType)
    }

    @Test
    fun rejectsAChildTagOutsideAConstraint() {
        val error = assertThrows(RuntimeException::class.java) {
            bridge.loadConstraintSet(context, openSet("stray_child"))
        }
        // The message is matched exactly, so any change to its wording breaks this test.
        assertEquals("XML parser error must be within a Constraint 4", error.message)
    }

    private fun id(name: String): Int {
        return context.resources.getIdentifier(name, "id", context.packageName)
    }

    private fun openSet(name: String): XmlResourceParser {
        val parser = context.resources.getXml(context.resources.getIdentifier(name, "xml", context.packageName))
        // Skips the document start so the parser stands on the root tag when handed over.
        while (parser.next() != XmlPullParser.START_TAG) {
            continue
        }
        return parser
    }
}
