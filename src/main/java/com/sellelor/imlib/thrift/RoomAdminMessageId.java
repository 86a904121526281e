package com.sellelor.imlib.thrift;

public enum RoomAdminMessageId {

	AdminAppoint(1),AdminCancel(2);
	
	private final int value;

    private RoomAdminMessageId(int value) {
        this.value = value;
    }

    /**
     * Get the integer value of this enum value.
     */
    public int getValue() {
        return value;
    }

    /**
     * Find the enum type by its integer value.
     * @return null if the value is not found.
     */
    public static RoomAdminMessageId findByValue(int value) { 
        switch (value) {
          case 1:
            return AdminAppoint;
          case 2:
            return AdminCancel;
          default:
            return null;
        }
      }
}
