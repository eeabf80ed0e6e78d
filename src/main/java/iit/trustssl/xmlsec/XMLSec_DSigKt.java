/*
 * Signs an XML file into signedFilePath through the native IXS_DSig routine, passing the cipher
 * and data-provider handles through as given. signXML flattens XMLDSigParams into plain arguments:
 * the algorithm becomes its enum ordinal, and each reference becomes an XMLDSigReference_Internal.
 */
package iit.trustssl.xmlsec;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class XMLSec_DSigKt {

    // Native signing routine of the xmlsec library
    private static final native void IXS_DSig(String filePath, long cipherProxy, long cDataProvider, String id, String canonicalizationMethodURI, int algorithm, XMLDSigReference_Internal[] references, String signedFilePath);

    public static final void signXML(XMLSec xmlSec, String filePath, long cipherProxy, long cDataProvider, XMLDSigParams params, String signedFilePath) {
        Intrinsics.checkNotNullParameter(xmlSec, "<this>");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(signedFilePath, "signedFilePath");

        // The algorithm is passed as its ordinal, so the native side depends on the enum's
        // declaration order. Reordering the constants changes the algorithm that is sent.
        IXS_DSig(filePath, cipherProxy, cDataProvider,
                params.id,
                params.canonicalizationMethodURI,
                params.algorithm.ordinal(),
                map(params.references),
                signedFilePath);
    }

    private static XMLDSigReference_Internal[] map(Iterable<XMLDSigReference> list) {

        // The initial capacity is the collection's size when list is a Collection, and 10
        // otherwise.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (XMLDSigReference reference : list) {
            String id = reference.id;
            // A null id is sent as a false flag plus an empty string, so the native side always
            // gets a non-null string. The transform algorithms are copied into a String array.
            arrayList.add(new XMLDSigReference_Internal(id != null, id != null ? id : "", reference.xpath, (String[]) reference.transformAlgorithms.toArray(new String[0])));
        }

        return (XMLDSigReference_Internal[]) arrayList.toArray(new XMLDSigReference_Internal[0]);
    }
}
