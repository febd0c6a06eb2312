/*
 * Base for named constraint settings in Spine; name is required and fixed, while order and the
 * skin flag can be changed later.
 */
package com.esotericsoftware.spine;

public abstract class ConstraintData {
  public final String name;
  public int order;
  public boolean skinRequired;

  public ConstraintData (String name) {
    // Rejects a null name early, since toString and getName return it directly.
    if (name == null) throw new IllegalArgumentException("name cannot be null.");
    this.name = name;
  }

  public String getName () {
    return name;
  }

  public int getOrder () {
    return order;
  }

  public boolean getSkinRequired () {
    return skinRequired;
  }

  public void setOrder (int order) {
  	this.order = order;
  }

  public void setSkinRequired (boolean skinRequired) {
  	this.skinRequired = skinRequired;
  }

  @Override
  public String toString () {
    return name;
  }
}
