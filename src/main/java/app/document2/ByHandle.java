/*
 * Selects an item by an integer handle, the numeric counterpart of ByExternalId under Selector;
 * equality and hash depend only on that handle.
 */
package app.document2;

import app.hash.StringUtils;

public final class ByHandle
        implements Selector
{
    public final int handle;

    public ByHandle(int handle)
    {
        this.handle = handle;
    }

    @Override
    public final boolean equals(Object object)
    {
        // The type is checked first, then the two ints are compared, so instances of other
        // Selector classes are never equal.
        if (object instanceof ByHandle)
        {
            ByHandle otherSelector = (ByHandle) object;
            if (this.handle == otherSelector.handle)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // The hash is the handle itself: handle 42 hashes to 42.
        return Integer.hashCode(this.handle);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ByHandle(handle=");
        return StringUtils.appendIntAndGet(sb, this.handle, ")");
    }
}
