/*
 * Stand-in for the droidninja file picker library, which no registry serves: the order in which
 * the picker lists files.
 */
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    name
}
