/* Stand-in for a Play services internal (a connected service's remote interface), which no public API reaches. */
package service;

import android.os.IInterface;

/** The remote interface of a connected service. */
public interface ServiceInterface extends IInterface {
}
