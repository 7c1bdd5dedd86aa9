/*
 * Shows a closing message whose text has two tappable regions, colored and not underlined: one
 * opens a web page in a browser, the other starts an email through an app chooser. onCreate builds
 * a SpannableString from a string resource and attaches the spans at fixed character ranges. It
 * then puts the text in a TextView whose movement method routes taps to each span's onClick, which
 * calls one of the two private helpers.
 */
package com.dalretra.gpx

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

class ShutDownActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shutdown)
        val text = getString(R.string.shutdown_text)

        val spannableString = SpannableString(text)
        val clickablePortal = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openBrowser("https://portal.example")
            }

            // Keeps the default link styling from super and only turns off underlining; the
            // ForegroundColorSpan below sets the color.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val clickableMail = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openEmail("support@mail.example")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        // Offsets are fixed positions in the resource text with an exclusive end, so 117..144
        // covers 27 characters; editing the string means updating them, and ranges past its length
        // make setSpan throw.
        spannableString.setSpan(clickablePortal, 117, 144, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary_dark)), 117, 144, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableMail, 191, 209, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary_dark)), 191, 209, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.the_last_message).text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps to ClickableSpan.onClick.
        findViewById<TextView>(R.id.the_last_message).movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background drawn while a span is pressed.
        findViewById<TextView>(R.id.the_last_message).highlightColor = Color.TRANSPARENT
    }

    private fun openBrowser(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(url)
        this.startActivity(browserIntent)
    }

    private fun openEmail(mail: String) {
        // SENDTO with a mailto URI narrows the handlers to email apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null))
        startActivity(Intent.createChooser(intent, "Send email..."))
    }
}
