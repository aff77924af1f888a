// Stand-in for the audience SDK's native ad, which no registry here serves: ShareActivity only
// declares a field of this type.
package com.facebook.ads;

public class NativeAd {
}
