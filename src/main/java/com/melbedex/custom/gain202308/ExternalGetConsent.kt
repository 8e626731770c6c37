/*
 * Shows the adult household members of the current filled-in form as radio buttons and returns the
 * one the user picks. onCreate calls parseResponseXML, which streams the form XML with a pull
 * parser and builds one ModelMember per named member. It keeps only those aged 18 or over.
 * Clicking a button stores that member's line number in selectedLineNumber. The select button then
 * ends the activity with RESULT_OK and that number under the extra "q_hr17", or shows a toast if
 * nothing was chosen.
 */
package com.melbedex.custom.gain202308

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import com.convergentview.collect.android.application.Collect
import com.melbedex.custom.gain202308.model.ModelMember
import java.io.InputStream
import org.odk.collect.androidshared.ui.ToastUtils
import org.tli.collect.android.R
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import timber.log.Timber

@SuppressLint("NewApi")
class ExternalGetConsent : Activity() {

    /**
     * A value of 0 means no member has been chosen. Parsed line numbers start at 1, so 0 never
     * matches a real member.
     */
    private var selectedLineNumber: Int = 0

    private lateinit var radioGroup: RadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.layout_care_giver)
        radioGroup = findViewById(R.id.careGiverList)
        val btnSelect = findViewById<Button>(R.id.btnSelect)

        // One radio button is added per adult member, in the order the members appear in the form.
        for (member in parseResponseXML()) {
            val params = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            val rb = RadioButton(this)
            rb.setPadding(0, 10, 0, 10)
            rb.gravity = Gravity.CENTER_VERTICAL
            rb.layoutParams = params
            rb.text = member.name
            rb.isSelected = false
            rb.setTextAppearance(this, android.R.style.TextAppearance_Large)
            rb.layoutDirection = View.LAYOUT_DIRECTION_RTL
            // The RadioGroup keeps only one button checked at a time; this listener just records
            // which member the checked button belongs to.
            rb.setOnClickListener(){
                if (rb.isChecked){
                    selectedLineNumber = member.line_number
                }
            }
            radioGroup.addView(rb)
        }
        btnSelect.setOnClickListener() {
            // With no click recorded, a toast asks for a choice and the activity stays open.
            if (selectedLineNumber == 0) {
                ToastUtils.showShortToast(
                    this@ExternalGetConsent,
                    R.string.choose_caregiver
                )

            } else {
                val data = Intent()
                // The number sent back counts all named members, minors included. For example, if
                // the second member is 10 and the third is 30, choosing the third still returns 3.
                data.putExtra("q_hr17", selectedLineNumber)
                setResult(RESULT_OK, data)
                finish()
            }

        }
    }

    // Reads the household members from the filled-in form and keeps only the adults.
    private fun parseResponseXML(): MutableList<ModelMember> {
        val memberList: ArrayList<ModelMember> = ArrayList()

        val formController = Collect.getInstance().getFormController()
        var inputStream: InputStream? = null
        try {
            // The payload stream is closed in the finally block whether or not parsing succeeds.
            inputStream = formController!!.getFilledInFormXml()!!.payloadStream
            val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
            val xpp: XmlPullParser = factory.newPullParser()
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            xpp.setInput(inputStream, null)
            var eventType = xpp.getEventType()
            var itemId: String?
            var text: String?
            var mem: ModelMember? = null
            // Counts members that have a name, starting at 1; this count becomes each member's
            // line_number.
            var i = 1
            while (eventType != XmlPullParser.END_DOCUMENT) {
                itemId = xpp.getName()
                if (eventType == XmlPullParser.START_TAG) {
                    // A q_hr2 start tag opens a new member. next() moves to the tag's content, and
                    // getText gives null when that content is the end tag of an empty element, so
                    // an empty name creates no member and does not advance i.
                    if (itemId != null && itemId.equals("q_hr2", ignoreCase = true)) {
                        eventType = xpp.next()
                        text = xpp.getText()
                        if (text != null) {
                            mem = ModelMember()
                            mem.name = text
                            mem.line_number = i
                            memberList.add(mem)
                            i++
                        }
                    } else {
                        text = null
                    }
                    // This tag and the later fields are assigned to the most recently created
                    // member, so they must come after that member's q_hr2 tag.
                    if (itemId != null && itemId.equals("q_hr4", ignoreCase = true)) {
                        eventType = xpp.next()
                        text = xpp.getText()
                        if (text != null) {
                            mem!!.gender = text.toInt()
                        }
                    }
                    if (itemId != null && itemId.equals("q_hr5_year", ignoreCase = true)) {
                        eventType = xpp.next()
                        text = xpp.getText()
                        if (text != null) {
                            mem!!.age_year = text.toInt()
                        }
                    }
                    if (itemId != null && itemId.equals("q_hr5_month", ignoreCase = true)) {
                        eventType = xpp.next()
                        text = xpp.getText()
                        if (text != null) {
                            mem!!.age_month = text.toInt()
                        }
                    }
                    if (itemId != null && itemId.equals("q_hr9", ignoreCase = true)) {
                        eventType = xpp.next()
                        text = xpp.getText()
                        if (text != null) {
                            mem!!.caregiver_line_number = text.toInt()
                        }
                    }
                    Timber.d("=============START_TAG:  $itemId $text")
                }
                eventType = xpp.next()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }

        val filteredList: MutableList<ModelMember> = ArrayList()
        for (member in memberList) {
            // Only age_year decides the filter: 18 passes, 17 fails whatever age_month holds.
            if (member.age_year >= 18) {
                filteredList.add(member)
            }
        }
        return filteredList
    }
}
