package app.invoice.group;

import java.util.List;

/**
 * Group row that hands back its children list so they can be shown under it.
 */
public class NamedGroup extends f.f.a.c.a.i.d.a {

    public List<f.f.a.c.a.i.d.b_2> children;

    public String name;

    public NamedGroup(List<f.f.a.c.a.i.d.b_2> children, String name) {
        this.children = children;

        this.name = name;

    }

    /**
     * Returns the same list given to the constructor.
     */
    @Override
    public List<f.f.a.c.a.i.d.b_2> a() {
        return children;
    }

    public String getName() {
        return name;
    }
}
