package au.com.talretor.android.model.classes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict, so feed elements with no mapped field are ignored instead of failing the parse.
 */
@Root(strict = false)
public class SCMRecentScam extends SCMScam {

	private static final long	serialVersionUID	= 1L;

	@Element(name = "title")
	private String				name;

	@Element(name = "description", required = false)
	private String				bodyText;

	@Element(name = "pubDate")
	private Date				date;

	public SCMRecentScam() {
		this(null, null, null);
	}

	public SCMRecentScam(String name, String bodyText, List<Integer> additionalCategoryImageResources) {
		// The -1 resource ids are never looked up because name and body are overridden here; a
		// null image list becomes an empty list.
		super(-1, -1, (additionalCategoryImageResources == null ? new ArrayList<Integer>() : additionalCategoryImageResources));

		this.name = name;
		this.bodyText = bodyText;
	}

	public SCMRecentScam(String name, String bodyText) {
		this(name, bodyText, null);
	}

	public SCMRecentScam(String name) {
		this(name, null, null);
	}

	@Override
	public String getBodyText() {
		// Prepends a style block so h1 headings in the feed HTML render in the given colour. An item
		// without a description has an empty body.
		return "<style>h1{color:#b60308}</style>" + (this.bodyText != null ? this.bodyText : "");
	}

	@Override
	public String getName() {
		return this.name;
	}

	public Date getDate() {
		return this.date;
	}
}
