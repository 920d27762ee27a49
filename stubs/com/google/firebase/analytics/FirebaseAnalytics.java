// Stand-in for Firebase Analytics (an analytics service, not served by a public registry): the
// live-news window only holds a field of this type.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
}
