/*
 * Robolectric tests that launch ShutDownActivity through the package's launch intent and check the
 * spanned text of its message view. The fields are built in declaration order for each test
 * instance, so the activity is set up before its view and spans are read. The tests then check the
 * text's colouring and underlining and the intent that each link's click starts.
 */
package com.dalretra.gpx

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.*
import android.text.method.LinkMovementMethod
import android.text.style.*
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ShutDownActivityTest {
    private val launch = RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("com.dalretra.gpx")!!
    private val activity = Robolectric.buildActivity(ShutDownActivity::class.java, launch).setup().get()
    private val message = activity.findViewById<TextView>(R.id.the_last_message)!!
    private val text = message.text as Spanned
    // The tests address links by index, expecting the portal link first and the mail link second,
    // an order the text check confirms.
    private val links = text.getSpans(0, text.length, ClickableSpan::class.java)

    private fun words(span: Any) = text.substring(text.getSpanStart(span), text.getSpanEnd(span))

    // Clicks the span directly and returns the next activity start recorded by the Robolectric
    // shadow.
    private fun tap(link: Int): Intent = links[link].run { onClick(message); Shadows.shadowOf(activity).nextStartedActivity }

    @Test
    fun showsTheMessageWithColouredLinks() {
        assertEquals(activity.getString(R.string.shutdown_text), text.toString())
        assertTrue(message.movementMethod is LinkMovementMethod)
        assertEquals(Color.TRANSPARENT, message.highlightColor)
        val colours = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        assertEquals(listOf("read more on our web portal", "e-mail our support"), links.map(::words))
        assertEquals(links.map(::words), colours.map(::words))
        assertTrue(colours.all { it.foregroundColor == activity.getColor(R.color.primary_dark) })
        // Applying each span's drawing state to a fresh TextPaint shows whether it would
        // underline.
        assertFalse(links.any { TextPaint().also(it::updateDrawState).isUnderlineText })
    }

    @Test
    fun portalLinkOpensThePortal() {
        assertTrue(Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example")).filterEquals(tap(0)))
    }

    @Test
    fun mailLinkStartsAnEmailToSupport() {
        val chooser = tap(1)
        assertEquals("Send email...", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val mail = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null))
        // filterEquals compares action and data but ignores extras.
        assertTrue(mail.filterEquals(chooser.getParcelableExtra(Intent.EXTRA_INTENT)))
    }
}
