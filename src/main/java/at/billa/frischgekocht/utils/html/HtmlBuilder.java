/*
 * Builds a WebView showing an HTML page assembled from a list of items. buildHtml asks the
 * subclass for the WebView and body markup, then loads the infoTemplate.html asset. It puts the
 * body in place of the {{content}} placeholder and loads the result. The append helpers give
 * subclasses shared markup for headings, sections and content blocks.
 */
package at.billa.frischgekocht.utils.html;

import android.content.Context;
import android.webkit.WebView;

import at.billa.frischgekocht.utils.AndroidUtils;

import java.io.IOException;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

import org.droidparts.util.L;

public abstract class HtmlBuilder<T> {
	public final WebView buildHtml(Context context, String title, List<T> data) {
		WebView result = createWebView(context);

		String template = loadTemplate(context);
		String content = buildBody(title, data);

		try {
			// If the template failed to load, it is the empty string and the WebView gets an empty
			// page.
			template = template.replace("{{content}}", content);

			// With the asset base URL, relative links in the template resolve against files in the
			// app's assets folder.
			result.loadDataWithBaseURL("file:///android_asset/", template, "text/html", "utf-8", null);
		} catch(Exception e) {
			L.e(e);
		}

		return result;
	}

	protected abstract WebView createWebView(Context context);

	protected abstract String buildBody(String title, List<T> data);

	/**
	 * Returns the empty string when the asset cannot be read; the finally block still closes the
	 * source, which may be null if opening failed.
	 */
	protected String loadTemplate(Context context) {
		String template = "";
		BufferedSource source = null;
		try {
			source = Okio.buffer(Okio.source(context.getAssets().open("infoTemplate.html")));
			template = source.readUtf8();
		} catch(IOException e) {
			L.w(e);
		} finally {
			AndroidUtils.closeQuietly(source);
		}

		return  template;
	}

	/**
	 * The heading is appended as raw HTML, so any markup it contains is rendered.
	 */
	protected void appendHeading(StringBuilder builder, String heading) {
		builder.append("<h1>").append(heading).append("</h1>");
	}

	protected void appendContent(StringBuilder builder, String content) {
		builder.append("<div class='content'>").append(content).append("</div>");
	}

	protected void appendSubheading(StringBuilder builder, String subheading) {
		builder.append("<h3>").append(subheading).append("</h3>");
	}

	protected void appendSection(StringBuilder builder, String section) {
		builder
				.append("<div class='container'><h2><span>")
				.append(section)
				.append("</span></h2></div>");
	}
}
