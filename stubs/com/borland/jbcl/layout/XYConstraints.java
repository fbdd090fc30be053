// Reemplazo de com.borland.jbcl.layout.XYConstraints (biblioteca de JBuilder, que
// ningun repositorio sirve): posicion x, y y tamano de un componente en un XYLayout.
package com.borland.jbcl.layout;

public class XYConstraints {
  int x, y, width, height;

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
