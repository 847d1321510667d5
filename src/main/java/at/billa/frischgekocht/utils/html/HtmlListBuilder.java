package at.billa.frischgekocht.utils.html;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import at.billa.frischgekocht.db.models.Glossary;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A single shared instance renders glossary entries into one page, grouped under section headers.
 */
public class HtmlListBuilder extends HtmlBuilder<Glossary> {
	private static HtmlListBuilder instance;

	private HtmlListBuilder() {}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static HtmlListBuilder getInstance() {
		if (instance == null) {
			instance = new HtmlListBuilder();
		}

		return instance;
	}

	@Override
	protected WebView createWebView(Context context) {
		// The WebView fills its parent in both directions.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		WebView result = new WebView(context);
		result.setLayoutParams(layoutParams);

		return result;
	}

	@Override
	protected String buildBody(String title, List<Glossary> data) {
		StringBuilder body = new StringBuilder();
		appendHeading(body, title);

		// Holds headers already written. With headers A, B, A, the third entry is written after
		// B's section, without a second A heading.
		Set<String> localizables = new HashSet<>();

		// Each header is written only once, before its first entry
		solid.stream.Stream.stream(data).forEach((solid.functions.Action1<Glossary>) glossary -> {
			if (!localizables.contains(glossary.header)) {
				appendSection(body, glossary.header);
				localizables.add(glossary.header);
			}
			appendSubheading(body, glossary.name);
			appendContent(body, glossary.text);
		});

		return body.toString();
	}
}
