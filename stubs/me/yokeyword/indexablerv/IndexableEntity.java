// Stands in for indexablerecyclerview's IndexableEntity: the text an item is indexed by.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();
}
