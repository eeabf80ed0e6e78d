/* Stand-in for Firebase's component factory (builds a component's value from the container), which the code names by a short name. */
package A2;

import com.google.firebase.components.ComponentContainer;

public interface f_2 {
    Object d(ComponentContainer container);
}
