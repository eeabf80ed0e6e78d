/*
 * Holds a context as a chain of nodes, each pairing one element with the context to its left, so
 * the newest element sits at the head. Lookups and removals walk from the head leftwards, while
 * fold and toString visit the leftmost element first. Equality compares the element count and
 * membership by key, not the order or shape of the nodes.
 */
package app.context

import request.CardBinder
import java.io.Serializable

class CombinedContext(
    val element: ContextElement,
    val left: CoroutineContext
) : CoroutineContext, Serializable {

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext.instance) this else
            context.fold(this, CombineOperation(1));

    /**
     * Folds the left part first and applies the operation to this node's element last, so elements
     * are visited oldest first.
     */
    override fun <R> fold(initial: R, operation: CardBinder): R =
        operation(left.fold(initial, operation), element) as R

    override fun <E : ContextElement> get(key: CoroutineKey<*>): E? {
        var cur: CombinedContext? = this
        while (true) {
            // Each element is asked for the key itself; the first hit walking leftwards wins, so a
            // newer element shadows an older one with the same key.
            val element = cur!!.element.get<ContextElement>(key)
            if (element != null)
                return element as? E
            val c = cur!!.left
            // Moves cur to the left node; once the left is no longer a combined node, the lookup
            // is handed to it and ends there.
            if ((c as? CombinedContext).also { cur = it } == null) {
                return c.get(key) as? E
            }
        }
    }

    override fun minusKey(key: CoroutineKey<*>): CoroutineContext {
        val me = element as ContextElement
        val akey = me.get<ContextElement>(key)
        val r = left
        // When the head element matches the key, it is dropped by returning the left side
        // unchanged.
        if (akey != null)
            return r
        val ctx = r.minusKey(key)
        // An unchanged left keeps this node, an emptied left leaves the head element alone, and
        // otherwise a new node wraps the shortened left.
        return if (ctx === r) this else
            if (ctx === EmptyContext.instance) me else
                CombinedContext(me, ctx)
    }

    // Number of elements; the innermost left is a single element.
    private fun size(): Int {
        var cur = this
        // Starts at 2 to count this element and the final left; for C over B over A this gives 2,
        // and one step to the inner node makes 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: ContextElement): Boolean =
        get<ContextElement>(element.key) == element

    // True when every element of the given context is found in this one.
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as ContextElement)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // The counts are compared first, so the membership walk runs only when they match; it
        // checks that each element of this context is found in the other.
        return this === other || other is CombinedContext && other.size() == size() && other.containsAll(
            this
        )
    }

    override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }
    override fun toString(): String = "[" + fold("") { acc, elem ->
                if ((acc as String).isNotEmpty()) "$acc, $elem" else "$elem"
            } + "]"
}
