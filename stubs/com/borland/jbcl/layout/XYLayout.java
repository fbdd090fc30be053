// Reemplazo de com.borland.jbcl.layout.XYLayout (biblioteca de JBuilder, que ningun
// repositorio sirve): coloca cada componente en la x, y, ancho y alto de su XYConstraints.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

public class XYLayout implements LayoutManager2 {
  HashMap restricciones = new HashMap();

  public void addLayoutComponent(Component comp, Object constraints) {
    restricciones.put(comp, constraints);
  }

  public void addLayoutComponent(String name, Component comp) { }

  public void removeLayoutComponent(Component comp) {
    restricciones.remove(comp);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    Component[] componentes = parent.getComponents();
    for (int i = 0; i < componentes.length; i++) {
      XYConstraints xy = (XYConstraints) restricciones.get(componentes[i]);
      if (xy != null) {
        // In this stub, a width or height of -1 goes straight to setBounds. Borland's XYLayout
        // uses the component's preferred size for it instead.
        componentes[i].setBounds(insets.left + xy.x, insets.top + xy.y, xy.width, xy.height);
      }
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int ancho = 0, alto = 0;
    Component[] componentes = parent.getComponents();
    for (int i = 0; i < componentes.length; i++) {
      XYConstraints xy = (XYConstraints) restricciones.get(componentes[i]);
      if (xy != null) {
        ancho = Math.max(ancho, xy.x + xy.width);
        alto = Math.max(alto, xy.y + xy.height);
      }
    }
    return new Dimension(insets.left + ancho + insets.right, insets.top + alto + insets.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent) { return 0.5f; }

  public float getLayoutAlignmentY(Container parent) { return 0.5f; }

  public void invalidateLayout(Container parent) { }
}
