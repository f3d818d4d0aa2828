/*
 * Reads a language_COUNTRY locale and a page path from the command line, sets the shared context's
 * Selnolia locale and the presentation locale found for it, then prints the page found for that
 * locale with the date patterns and encodings. initPresentationLocale runs before
 * findPresentationLocale, the same order the tests use.
 */
import java.util.Locale;

import com.selnolia.api.i18nbase.I18NContext;
import com.selnolia.api.i18nbase.SelnoliaI18N;

/**
 * Finds the page for a locale, e.g. "fr_CA ../JSP1.jsp"; the preferences come as -D options.
 */
public class Example {

	public static void main(String[] args) {
		// Two arguments are required; with fewer, args[0] or args[1] throws
		// ArrayIndexOutOfBoundsException.
		Locale locale = SelnoliaI18N.makeLocale(args[0]);
		if (locale == null) {
			System.out.println("\"" + args[0] + "\" is not a locale of the form language_COUNTRY, e.g. fr_CA.");
			return;
		}
		I18NContext context = SelnoliaI18N.getI18NContext();
		context.setSelnoliaLocale(locale);
		SelnoliaI18N.initPresentationLocale();
		context.setSelnoliaPresentationLocale(SelnoliaI18N.findPresentationLocale(locale));

		// Null when no page exists; otherwise a path such as /WEB-INF/web/en/US/order.jsp.
		String page = SelnoliaI18N.getLocaleBasedResource(args[1]);
		System.out.println("Presentation locale: " + context.getSelnoliaPresentationLocale());
		System.out.println(page == null ? "No page found for " + args[1] : "Page: " + page);
		System.out.println("Date pattern: " + SelnoliaI18N.getLocaleDatePattern());
		System.out.println("Four-digit year: " + SelnoliaI18N.getFourDigitYearLocaleDatePattern());
		System.out.println("Selnolia encoding: " + SelnoliaI18N.getSelnoliaEncoding());
		System.out.println("HTML encoding: " + SelnoliaI18N.getHTMLEncoding());
	}
}
