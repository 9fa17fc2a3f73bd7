/*
 * Holds a user's account data as plain mutable fields behind getters and setters, including the
 * password and token as Strings stored exactly as set. User does not implement Serializable, so
 * writing one with Java serialization throws NotSerializableException.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

/**
 * * Class for creation of User objects.
 */
public class User {

    private int id;
    private String username;
    private String name;
    private String password;
    private String email;
    /**
     * badges and userType are plain ints, 0 on a new User, with no range or meaning enforced here.
     */
    private int badges;
    private int userType;
    private String token;
    /**
     * Starts false, and nothing here keeps it true on only one User.
     */
    private boolean main;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getBadges() {
        return badges;
    }

    public void setBadges(int badges) {
        this.badges = badges;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }
}
