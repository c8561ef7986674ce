package app.sheet;

public interface HitTestVisitor {}
