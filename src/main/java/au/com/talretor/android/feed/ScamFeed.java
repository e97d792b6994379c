/*
 * Maps an RSS document with Simple XML: each item under channel becomes an SCMRecentScam in the
 * scams list. Because strict is false, any other elements are ignored.
 */
package au.com.talretor.android.feed;

import au.com.talretor.android.model.classes.SCMRecentScam;
import au.com.talretor.android.model.classes.SCMScam;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "rss", strict = false)
public class ScamFeed {
    @ElementList(inline = true, entry = "item", type = SCMRecentScam.class)
    @Path("channel")
    private List<SCMScam> scams;

    public List<SCMScam> getScams() {
        return scams;
    }
}
