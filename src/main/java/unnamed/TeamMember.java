package unnamed;

/** One person on a team slide: name, role, description and avatar image name ("" for none). */
public final class TeamMember {
    public final String name;
    public final String role;
    public final String description;
    public final String avatar;

    public TeamMember(String name, String role, String description, String avatar) {
        this.name = name;
        this.role = role;
        this.description = description;
        this.avatar = avatar;
    }
}
