/*
 * An empty public class that declares no fields, constructors or methods.
 */
package Entity;

public class TrackEntry {
}
