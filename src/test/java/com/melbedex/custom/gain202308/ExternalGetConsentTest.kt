/*
 * Exercises the caregiver-picker screen under Robolectric by writing a roster XML to a temporary
 * file, handing it to the app through Collect's form controller, and opening ExternalGetConsent.
 * The form controller has to be set before open(), because the activity is built and set up in
 * that one call. The first test checks who gets listed and what line number comes back; the second
 * checks that Select refuses to finish when nothing is chosen.
 */
package com.melbedex.custom.gain202308

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import com.convergentview.collect.android.application.Collect
import com.convergentview.collect.android.application.FormController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.tli.collect.android.R

@RunWith(RobolectricTestRunner::class)
class ExternalGetConsentTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun open() = Robolectric.buildActivity(ExternalGetConsent::class.java).setup().get()

    /**
     * Builds one roster entry, with the name under q_hr2 and the age in years under q_hr5_year.
     */
    private fun member(name: String, age: Int) =
        "<hr><q_hr2>$name</q_hr2><q_hr5_year>$age</q_hr5_year></hr>"

    @Test
    fun listsAdultsAndReturnsTheChosenLineNumber() {
        val form = folder.newFile("instance.xml")
        // Kid (17) and the nameless entry are expected to be left out of the list, so only members
        // aged 18 and up with a name show.
        form.writeText("<data>" + member("Ann", 40) + member("Kid", 17) + "<hr><q_hr2/></hr>" +
            member("Bob", 18) + "</data>")
        Collect.getInstance().setFormController(FormController(form))
        val screen = open()

        val list = screen.findViewById<RadioGroup>(R.id.careGiverList)
        val buttons = (0 until list.childCount).map { list.getChildAt(it) as RadioButton }
        assertEquals(listOf("Ann", "Bob"), buttons.map { it.text.toString() })
        assertEquals(View.LAYOUT_DIRECTION_RTL, buttons[1].layoutDirection)

        buttons[1].performClick()
        screen.findViewById<Button>(R.id.btnSelect).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Bob is the fourth entry but is expected back as 3, so the nameless entry does not take a
        // line number.
        assertEquals(3, shadowOf(screen).resultIntent.getIntExtra("q_hr17", 0))
    }

    @Test
    fun withNoFormTheListIsEmptyAndSelectAsksForAChoice() {
        val screen = open()

        assertEquals(0, screen.findViewById<RadioGroup>(R.id.careGiverList).childCount)
        screen.findViewById<Button>(R.id.btnSelect).performClick()
        assertEquals(screen.getString(R.string.choose_caregiver), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }
}
